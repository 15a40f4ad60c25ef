/*
 * Singleton comparator that orders Comparable values by their own compareTo. Reversing it returns
 * the shared ReverseNaturalOrder instance, which reverses back to this one.
 */
package util.order;

import java.util.Comparator;

final class NaturalOrder implements Comparator {
   public static final NaturalOrder NATURAL_ORDER = new NaturalOrder();

   public int compareNatural(Comparable a, Comparable b) {
      return a.compareTo(b);
   }

   private NaturalOrder() {
   }

   @Override
   public int compare(Object first, Object second) {
      // A non-Comparable argument throws ClassCastException, and a null first argument throws
      // NullPointerException.
      return this.compareNatural((Comparable)first, (Comparable)second);
   }

   @Override
   public final Comparator reversed() {
      return ReverseNaturalOrder.REVERSE_ORDER;
   }
}
