/*
 * Holds a drug response with a status code and message, one single drug, a general drug list and a
 * tag list. Each slot is filled on its own, so readers must null-check whichever ones the response
 * left unset. Setters store the caller's references unchanged, and getters return those same
 * objects.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class DrugListBean extends BaseBean {

    /**
     * status : 1
     * message : 药品拉取成功
     * drugTagList : [{"addTime":"2017-10-31 11:24:50.0","drugusage":"本品静脉注射后,约30秒钟起即对痛、触、压等刺激表现分离麻醉现象,即眼睑反射、角膜反射及睫毛反射存在,但对手术刺激已无痛觉。肌张力增加,眼球震颤,眼球突出,眼睑睁开,流涎增多,心率减慢,但脉率多恒定。血压稍增高呼吸慢而有力。","fatuloss":"","fatulossweight":0,"id":25,"indication":"常用稀释液（用灭菌注射水调成每毫升含50～100毫克溶液）：","introduction":"盐酸氯胺酮为速效非巴比妥类镇静麻醉药。主要用于浅表小手术、小儿麻醉以及配合吸入麻醉而保证气管插管、人工呼吸，实施辅助麻醉等。可产生原始反射亢进性，躯体无移动性，主要是下颌自发性阳性咬肌反射。陷入\u201c离体\u201d状态，其特征的可逆性或分离性麻醉。"},{"addTime":"2017-10-31 11:25:14.0","drugusage":"舌下含服：1次，2～3滴，1日3次。\n哮喘：咳嗽者，1次1～2毫升（30～60滴），相当于氨水0.1～0.2毫升，1日3次，最大量1次1.7毫升（50滴），1日5毫升。\n祛痰：单用1次0.3～0.5毫升(10～15滴)，1日3次。外用：涂抹于患处。","fatuloss":"","fatulossweight":0,"id":26,"indication":"抗支气管痉挛；抗炎症。","introduction":"为苯丙异喹啉衍生物的复方制剂。本品有氨水及茴香使其支气管粘膜刺激而祛痰。薄荷有抗菌和局部麻醉作用，杏仁仁水有抗支气管痉挛与炎症作用。化痰镇咳平喘药。"}]
     */

    private String message;
    /**
     * A single DrugBean, kept apart from both lists, so setting it does not add it to either list.
     */
    private DrugBean drug;
    private int status;
    private ArrayList<DrugBean> drugList;
    /**
     * Same element type as drugList, kept apart only by field name. The setter keeps the caller's
     * list reference rather than a copy.
     */
    private ArrayList<DrugBean> drugTagList;


    public ArrayList<DrugBean> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<DrugBean> drugList) {
        this.drugList = drugList;
    }

    public ArrayList<DrugBean> getDrugTagList() {
        return drugTagList;
    }

    public void setDrugTagList(ArrayList<DrugBean> drugTagList) {
        this.drugTagList = drugTagList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DrugBean getDrug() {
        return drug;
    }

    public void setDrug(DrugBean drug) {
        this.drug = drug;
    }
}
