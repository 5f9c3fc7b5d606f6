/*
 * Shows a list of choices as selection cards with icons. A card click is forwarded as the choice
 * id, and a help-button click as the icon, the choice and its help text. The card whose id equals
 * preSelectChoiceID is marked selected at build time, and nothing in this view clears or moves
 * that selection afterwards.
 */
package declare.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.upload.SelectionCardView;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Choice;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Label;
import com.brarivex.maafetmoi.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import validation.FormValidators;

public final class SingleChoiceView extends LinearLayoutCompat {
    /**
     * Id of the choice marked selected at construction; may be null.
     */
    private final String preSelectChoiceID;

    public SingleChoiceView(Context context, List<Choice> listItems, String preSelectChoiceID, Function3<? super Drawable, ? super Choice, ? super String, Unit> onClickRightClick, Function1<? super String, Unit> onClickCard) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listItems, "listItems");
        Intrinsics.checkNotNullParameter(onClickRightClick, "onClickRightClick");
        Intrinsics.checkNotNullParameter(onClickCard, "onClickCard");
        this.preSelectChoiceID = preSelectChoiceID;
        inflate(context, R.layout.declare_disaster_choix_unique, this);
        LinearLayoutCompat mainLayout = (LinearLayoutCompat) findViewById(R.id.declare_choix_unique_main);
        if (!listItems.isEmpty()) {
            for (Choice item : listItems) {
                // Icon looked up from the choice's icon value by a shared helper; the same
                // drawable goes on the card and into the help callback.
                Drawable icon = FormValidators.INSTANCE.getIconDrawable(context, item.getIcon());
                // The right button text is "Info" only when the choice has help; otherwise null is
                // passed.
                SelectionCardView selectionCardView = new SelectionCardView(context, item.getTitle().getLabel(), null, null, icon, null, item.getHelp() != null ? "Info" : null);
                Label help = item.getHelp();
                // The help listener is attached only when help exists, so cards without help get
                // no right-button handler.
                if (help != null) {
                    selectionCardView.setRightBtnClickListener(view -> onHelpClicked(onClickRightClick, icon, item, help, view));
                }
                selectionCardView.setCardClickListener(view -> onCardClicked(onClickCard, item, view));
                mainLayout.addView(selectionCardView);
                // The comparison is null-safe, so a null preSelectChoiceID matches only a choice
                // whose id is also null.
                if (Intrinsics.areEqual((Object) item.getChoiceId(), (Object) this.preSelectChoiceID)) {
                    selectionCardView.setSelected(true);
                    // setOutlineSpotShadowColor exists only from API level 28, so on older devices
                    // the card is selected without the shadow color.
                    if (Build.VERSION.SDK_INT >= 28) {
                        selectionCardView.getBgCard().setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.background_shadow_card_selected));
                    }
                }
            }
        }
    }

    /**
     * Sends the icon, the choice and its help label text to the callback.
     */
    private static final void onHelpClicked(Function3 onClickRightClick, Drawable icon, Choice item, Label help, View view) {
        Intrinsics.checkNotNullParameter(onClickRightClick, "$onClickRightClick");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(help, "$label");
        onClickRightClick.invoke(icon, item, help.getLabel());
    }

    /**
     * Sends only the choice id; the card's selected display is not changed here.
     */
    private static final void onCardClicked(Function1 onClickCard, Choice item, View view) {
        Intrinsics.checkNotNullParameter(onClickCard, "$onClickCard");
        Intrinsics.checkNotNullParameter(item, "$item");
        onClickCard.invoke(item.getChoiceId());
    }

    public final String getPreSelectChoiceID() {
        return this.preSelectChoiceID;
    }
}
