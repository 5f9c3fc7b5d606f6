package app.disaster.message;

import java.util.Comparator;
import java.util.Date;

import app.ui.ExpandableItemView;

import kotlin.comparisons.ComparisonsKt;

// Orders items from the most recent date to the oldest; an item without a date counts as now.
public final class DateComparator implements Comparator {
   @Override
   public final int compare(Object t, Object t1) {
      // Reads t1 first, so the newest item comes first. Example: items at 10 ms and 20 ms give
      // compareValues(20, 10) > 0, so the 10 ms item goes after.
      Date date = ((ExpandableItemView)t1).getDate();
      Long time = (date == null ? DisasterDetailItems.currentDate(DisasterDetailItems.INSTANCE) : date).getTime();
      Date otherDate = ((ExpandableItemView)t).getDate();
      return ComparisonsKt.compareValues(time, (otherDate == null ? DisasterDetailItems.currentDate(DisasterDetailItems.INSTANCE) : otherDate).getTime());
   }
}
