/*
 * Builds each pager page on demand as a scrolling column of buttons, one per slot of that day,
 * from the day-indexed slotsByDay list. A tap stores the day and the slot in
 * RdvInitialisationHolder's static fields and pops the back stack, so the opening screen can read
 * the choice from there.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Creneau;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.Jour;

import java.util.ArrayList;
import java.util.List;

import app.callback.CallBackDateTimeFragment;
import app.rdv.ChooseRdvFragment;
import app.rdv.RdvInitialisationHolder;

/**
 * One page per open day of the calendar, listing its free slots. Tapping a slot keeps the day shown
 * by the calendar (the callback or the appointment one) and the slot in RdvInitialisationHolder and
 * goes back to the screen that opened the calendar. A day with no slot data shows an empty page.
 */
public class TimeSlotPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Holds one entry per page, in page order; an entry may be null.
     */
    private final ArrayList<List<Creneau>> slotsByDay;
    /**
     * Picks which calendar's static selected day a tap records: CallBackDateTimeFragment's when
     * true, ChooseRdvFragment's otherwise.
     */
    private final boolean isCallback;

    public TimeSlotPagerAdapter(Context context, ArrayList<List<Creneau>> slotsByDay, boolean isCallback) {
        this.context = context;
        this.slotsByDay = slotsByDay;
        this.isCallback = isCallback;
    }

    @Override
    public int getCount() {
        return slotsByDay.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        List<Creneau> slots = slotsByDay.get(position);
        if (slots != null) {
            for (Creneau creneau : slots) {
                Button button = new Button(context);
                button.setText(creneau.getHoraireDebut() + " - " + creneau.getHoraireFin());
                // Only a slot already marked selected gets the blue text; the others keep the
                // button's default colour.
                if (creneau.isSelect()) {
                    button.setTextColor(Color.rgb(30, 90, 200));
                }
                button.setOnClickListener(view -> onSlotClick(creneau));
                list.addView(button);
            }
        } else {
            // A null entry still yields a page, holding an empty TextView, so every position has a
            // page.
            list.addView(new TextView(context));
        }
        ScrollView page = new ScrollView(context);
        page.addView(list);
        container.addView(page);
        return page;
    }

    private void onSlotClick(Creneau creneau) {
        // The day is read at tap time, so it is whichever day the calendar holds as selected then,
        // not the day this page was built for.
        Jour jour = isCallback ? CallBackDateTimeFragment.selectedJour2 : ChooseRdvFragment.selectedJour;
        RdvInitialisationHolder.selectedJour = jour;
        RdvInitialisationHolder.selectedCreneau = creneau;
        // When the context is not a FragmentActivity nothing is popped, but the selection is still
        // stored.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
