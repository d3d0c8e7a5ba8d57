package com.valratia.callback;

import com.valratia.bean.BindBankBean;

/**
 * Choice in the bank account list: a bound card, or the row that adds a new one.
 */
public interface SelectBankCallback {

    void clickCard(BindBankBean bankBean);

    void addNew(String cardId);
}
