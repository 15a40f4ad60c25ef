/*
 * Supplies the offset ordering as a Kotlin two-argument function: invoke casts both arguments to
 * GtdNotification and returns compare's boxed result, shared through INSTANCE.
 */
package com.cyvarix.gtd.ui.task.edit;

import com.cyvarix.gtd.data.model.GtdNotification;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Orders reminders by ascending offset.
final class NotificationOffsetComparator extends Lambda implements Function2 {
   public static final NotificationOffsetComparator INSTANCE = new NotificationOffsetComparator();

   public final Integer compare(GtdNotification lhs, GtdNotification rhs) {
      Intrinsics.checkNotNullParameter(lhs, "lhs");
      Intrinsics.checkNotNullParameter(rhs, "rhs");
      // Negative when lhs has the smaller offset: offsets 300 and 900 give -600, the long
      // difference cast to int.
      return (int)(lhs.getOffset() - rhs.getOffset());
   }

   NotificationOffsetComparator() {
      super(2);
   }

   @Override
   public Object invoke(Object first, Object second) {
      return this.compare((GtdNotification)first, (GtdNotification)second);
   }
}
