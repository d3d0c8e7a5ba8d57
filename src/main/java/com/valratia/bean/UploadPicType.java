package com.valratia.bean;

/**
 * Each constant selects one photo to replace. Reordering changes ordinal(), so append new
 * constants at the end.
 */
public enum UploadPicType {
    BUSINESS,       //  更换商户营业执照
    CARD_FRONT,     //  更换法人身份证正面
    CARD_BACK,      //  更换法人身份证反面
    SHOP_PIC        //  更换门头照
}
