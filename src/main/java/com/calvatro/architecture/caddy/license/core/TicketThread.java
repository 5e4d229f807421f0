/*
 * Thread subclass whose run body is empty, so a started instance ends straight away.
 */
package com.calvatro.architecture.caddy.license.core;

public class TicketThread extends Thread{

    private long bb;

    @Override
    public void run() {

    }
}
