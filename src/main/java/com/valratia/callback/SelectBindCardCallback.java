package com.valratia.callback;

import com.valratia.bean.BankManageDetailBean;

/**
 * Choice in the bound card list: a card, or the row that adds a new one.
 */
public interface SelectBindCardCallback {

    void clickCard(BankManageDetailBean bankBean);

    void addNew(String cardId);
}
