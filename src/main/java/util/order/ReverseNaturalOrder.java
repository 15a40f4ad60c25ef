/*
 * Singleton comparator that orders Comparable values from largest to smallest. Reversing it
 * returns NaturalOrder's shared instance instead of building a new wrapper.
 */
package util.order;

import java.util.Comparator;

final class ReverseNaturalOrder implements Comparator {
   public static final ReverseNaturalOrder REVERSE_ORDER = new ReverseNaturalOrder();

   public int compareReverse(Comparable a, Comparable b) {
      // The arguments are swapped, so comparing 1 with 2 gives a positive result and 2 sorts
      // before 1.
      return b.compareTo(a);
   }

   private ReverseNaturalOrder() {
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareReverse((Comparable)first, (Comparable)second);
   }

   @Override
   public final Comparator reversed() {
      return NaturalOrder.NATURAL_ORDER;
   }
}
