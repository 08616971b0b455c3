/*
 * Callback that reports an alert dialog's result as byte OK (0) or CANCEL (1).
 */
package com.renlano.customviews;

public interface AlertDialogCallback {
   public final static byte OK = 0, CANCEL =1;
   void alertDialogCallback(byte tag);
}
