package com.ralrotix.kongchepei.model;

/**
 * Column names for recommendation detail fields.
 */
public enum JFRecommendDetailEntity$RecProp {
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
	JFRecommendDetailEntity$RecProp(String column) {
		col = column;
	}
	
	@Override
	public String toString() {
		return col;
	};
	
}
