package ixrivex.contacts;

import java.util.Vector;

/**
 * The record id (a String) of each ContactList entry, at the same position.
 */
public final class IdList extends Vector {
   private static IdList instance;

   public static IdList getInstance() {
      if (instance == null) {
         instance = new IdList();
      }

      return instance;
   }

   private IdList() {
   }
}
