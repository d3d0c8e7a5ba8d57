package com.valratia.view.area;

import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;

/**
 * Told when the bank address selector has both a province and a city.
 */
public interface OnBankAddressSelectedListener {

    void onAddressSelected(BankProvinceBean province, BankCityBean city);
}
