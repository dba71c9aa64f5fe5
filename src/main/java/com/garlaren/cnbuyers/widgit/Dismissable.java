/*
 * Contract for checking whether an element is shown and closable, and for closing it at once.
 */
package com.garlaren.cnbuyers.widgit;

public interface Dismissable {

    boolean isShowing();

    boolean canDismiss();

    void dismissNow();
}
