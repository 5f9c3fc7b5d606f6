/*
 * Shows a list of choices as checkbox cards, each passing its choice id to a callback when
 * clicked. Cards whose ids appear in an optional pre-selection list start out selected. The built
 * cards are kept in order, so refreshErrorVisibility can later check whether any card is selected
 * and show or hide the error text to match. An empty choice list builds no cards, and that check
 * then returns false.
 */
package declare.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.upload.MultipleSelectionItem;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Choice;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MultipleChoiceView extends LinearLayoutCompat {
    private final List<Choice> listItems;
    private final String messageError;
    private final List<String> preIDs;
    /**
     * Error label from the layout, given the messageError text at construction; only
     * refreshErrorVisibility changes its visibility.
     */
    private TextView refError;
    /**
     * Every card built in the constructor, in the order of listItems.
     */
    private final List<MultipleSelectionItem> theCards;

    /**
     * The error text is set before any card exists; its starting visibility comes from the layout.
     */
    public MultipleChoiceView(Context context, String messageError, List<Choice> listItems, List<String> preIDs, Function1<? super String, Unit> onClickCard) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messageError, "messageError");
        Intrinsics.checkNotNullParameter(listItems, "listItems");
        Intrinsics.checkNotNullParameter(onClickCard, "onClickCard");
        this.messageError = messageError;
        this.listItems = listItems;
        this.preIDs = preIDs;
        this.theCards = new ArrayList();
        inflate(context, R.layout.declare_disaster_choix_multiple, this);
        LinearLayoutCompat mainLayout = (LinearLayoutCompat) findViewById(R.id.declare_choix_multiple_main);
        View findViewById = findViewById(R.id.declare_choix_multiple_error);
        ((TextView) findViewById).setText(messageError);
        Intrinsics.checkNotNullExpressionValue(findViewById, "apply(...)");
        this.refError = (TextView) findViewById;
        if (!listItems.isEmpty()) {
            for (Choice item : listItems) {
                // Every card is built with the same fixed options; only the label text, taken from
                // the choice title, differs.
                MultipleSelectionItem multipleSelectionItem = new MultipleSelectionItem(context, item.getTitle().getLabel(), null, null, null, true, false, false);
                multipleSelectionItem.setCardClickListener(view -> onCardClicked(onClickCard, item, view));
                // The description is chosen before the pre-selection below runs, so it matches the
                // card's state as first built.
                if (multipleSelectionItem.isSelected()) {
                    multipleSelectionItem.setContentDescription("Sélectionné " + item.getTitle() + " bouton");
                } else {
                    multipleSelectionItem.setContentDescription(item.getTitle() + " bouton");
                }
                // A null preIDs skips pre-selection. Otherwise, a card whose choice id is in the
                // list gets its checkbox ticked and its selected flag set.
                if (preIDs != null) {
                    Log.d("DeclareChoixMultiple", "preIDs: " + preIDs);
                    if (preIDs.contains(item.getChoiceId())) {
                        multipleSelectionItem.getRightCheckbox().setChecked(true);
                        multipleSelectionItem.setSelected(true);
                    }
                }
                this.theCards.add(multipleSelectionItem);
                mainLayout.addView(multipleSelectionItem);
            }
        }
    }

    /**
     * Passes only the clicked choice's id to the callback; this view keeps no selection state of
     * its own.
     */
    private static final void onCardClicked(Function1 onClickCard, Choice item, View view) {
        Intrinsics.checkNotNullParameter(onClickCard, "$onClickCard");
        Intrinsics.checkNotNullParameter(item, "$item");
        onClickCard.invoke(item.getChoiceId());
    }

    /**
     * Scans the cards and stops at the first one reporting itself selected; it then hides the
     * error and returns true. Otherwise, including when there are no cards, it shows the error and
     * returns false.
     */
    public final boolean refreshErrorVisibility() {
        boolean z;
        Iterable cards = this.theCards;
        if (!(cards instanceof Collection) || !((Collection) cards).isEmpty()) {
            Iterator it = cards.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object element = it.next();
                    if (((MultipleSelectionItem) element).isSelected()) {
                        z = true;
                        break;
                    }
                } else {
                    z = false;
                    break;
                }
            }
        } else {
            z = false;
        }
        if (z) {
            this.refError.setVisibility(View.GONE);
            return true;
        }
        this.refError.setVisibility(View.VISIBLE);
        return false;
    }

    public final List<Choice> getListItems() {
        return this.listItems;
    }

    public final String getMessageError() {
        return this.messageError;
    }
}
