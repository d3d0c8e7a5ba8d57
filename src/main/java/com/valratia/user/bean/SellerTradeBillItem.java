/*
 * List row that is either a copied trade bill (ITEM) or a section header with a title (SECTION);
 * the header constructor passes null up, so its bill fields stay at their defaults.
 */
package com.valratia.user.bean;

public class SellerTradeBillItem extends SellerTradeBill {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int type;

    public String groupName;



    public SellerTradeBillItem(int type, SellerTradeBill mItemData)
    {
        super(mItemData);
        this.type = type;
    }
    public SellerTradeBillItem(int type, String sectionTitle )
    {
        super(null);
        this.type = type;
        this.groupName = sectionTitle;
    }
}
