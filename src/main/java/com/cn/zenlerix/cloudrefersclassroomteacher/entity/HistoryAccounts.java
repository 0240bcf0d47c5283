/*
 * Wrapper for a list of Account entries, which sort newest first by their time.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.entity;

import java.util.List;

public class HistoryAccounts {

    public List<Account> accounts;
}
