package com.jalvoza.alphabetengdrawing.fragment;

/**
 * Contract for handling a single back press; see the return value rule.
 */
public interface IOnBackPressed {

    /**
     * @return true if the back press was handled, otherwise false
     */
    boolean onBackPressed();
}
