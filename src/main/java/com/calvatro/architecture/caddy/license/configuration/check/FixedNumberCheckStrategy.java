/*
 * Asks for a license check once in every fixedNumber calls, counting calls with an atomic counter
 * shared by all threads.
 */
package com.calvatro.architecture.caddy.license.configuration.check;

import java.util.concurrent.atomic.AtomicLong;

/**
 * @description: 固定数字的策略 每隔固定次数进行一次验证
 */
public class FixedNumberCheckStrategy implements CheckStrategy {

    private final AtomicLong count = new AtomicLong(0);

    private final long fixedNumber;

    public FixedNumberCheckStrategy(long fixed){
        this.fixedNumber = fixed;
    }

    @Override
    public boolean needCheck() {
        // The counter starts at 0 and counts down. With fixedNumber 3 the calls see 0, -1, -2, -3,
        // so checks fall on calls 1, 4, 7. A fixedNumber of 0 throws ArithmeticException.
        if( count.getAndDecrement() % fixedNumber == 0){
            return true;
        }
        return false;
    }
}
