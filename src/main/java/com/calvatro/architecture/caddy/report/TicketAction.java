/*
 * Callback with no arguments and no result, run through its single action method.
 */
package com.calvatro.architecture.caddy.report;

public interface TicketAction {
    void action();
}
