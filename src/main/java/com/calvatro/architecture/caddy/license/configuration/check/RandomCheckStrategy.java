/*
 * Asks for a license check at random with a fixed probability per call. The constructor rejects
 * probabilities outside [0,1] and settles the two endpoints once, so those calls skip the random
 * draw.
 */
package com.calvatro.architecture.caddy.license.configuration.check;

/**
 * @description: 随机数字的策略 传入一个[0,1]的数字 随机数小于该数字时进行授权验证
 */
public class RandomCheckStrategy implements CheckStrategy {

    private final double checkProbability;
    private final boolean upToStrictStrategy;
    private final boolean downToNeverStrategy;

    public RandomCheckStrategy(double checkProbability){
        if( checkProbability < 0 || checkProbability > 1.0){
            throw new IllegalArgumentException( "checkProbability must in [0,1]" );
        }
        this.checkProbability = checkProbability;
        // Probability 0 always answers no and 1.0 always answers yes, without calling Math.random.
        if( checkProbability == 0){
            upToStrictStrategy = false;
            downToNeverStrategy = true;
        }else if( checkProbability == 1.0){
            upToStrictStrategy = true;
            downToNeverStrategy = false;
        }else{
            upToStrictStrategy = false;
            downToNeverStrategy = false;
        }
    }

    @Override
    public boolean needCheck() {
        if(upToStrictStrategy) return true;
        if(downToNeverStrategy) return false;
        // Math.random() returns a value in [0,1), so a probability of 0.25 checks on about one
        // call in four.
        if( Math.random() < checkProbability){
            return true;
        }
        return false;
    }
}
