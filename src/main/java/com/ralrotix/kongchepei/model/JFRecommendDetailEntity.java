/*
 * Declares the entity for one recommendation detail record. It stores recommender and user ids,
 * insurance code, price and count, the corporate and recommender percentages, an amount and a
 * type, each under a RecProp column code.
 */
package com.ralrotix.kongchepei.model;

public interface JFRecommendDetailEntity extends JFEntity {

/**
 * toString gives the code, so RecommenderId.toString() is "RA" and Type.toString() is "RI".
 */
public enum RecProp {
	RecommenderId("RA")
	, UserId("RB")
	, InsuranceCode("RC")
	, InsurancePrice("RD")
	, InsuranceCount("RE")
	, CorpPercent("RF")
	, RecommenderPercent("RG")
	, Amount("RH")
    , Type("RI")
	;
	private String col;
	RecProp(String column) {
		col = column;
	}
	
	@Override
	public String toString() {
		return col;
	};
	
}

    public String getRecommenderId();

    public void setRecommenderId(String id);

    public String getUserId();

    public void setUserId(String id);

    public String getInsuranceCode();

    public void setInsuranceCode(String insuranceCode);

    public Double getInsurancePrice();

    public void setInsurancePrice(Double insurancePrice);

    /**
     * A primitive int, so it can never be null.
     */
    public int getInsuranceCount();

    public void setInsuranceCount(int insuranceCount);

    /**
     * Both percentages are whole-number ints, so a value such as 12.5 cannot be stored; the
     * setters take the value as onePercent.
     */
    public int getCorpPercent();

    public void setCorpPercent(int onePercent);

    public int getRecommenderPercent();

    public void setRecommenderPercent(int onePercent);

    /**
     * Double, so unlike the percentages this may be null or fractional.
     */
    public Double getAmount();

    public void setAmount(Double amount);

    public String getType();

    public void setType(String type);
}
