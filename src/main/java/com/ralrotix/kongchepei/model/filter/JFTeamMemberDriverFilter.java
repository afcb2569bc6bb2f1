/*
 * Driver filter that defaults to team ordering with ten results per page.
 */
package com.ralrotix.kongchepei.model.filter;

public class JFTeamMemberDriverFilter extends JFDriverFilter {
    public static OrderBy ORDERBY_DISTANCE = JFFilter.ORDERBY_DISTANCE;
    
    
    public static OrderBy ORDERBY_TEAM = new OrderBy("by_team");
    public static OrderBy ORDERBY_PLATE = new OrderBy("by_plate");

    public JFTeamMemberDriverFilter() {
        super();
        // Runs after JFDriverFilter's constructor, so team ordering replaces its distance
        // ordering.
        setOrderBy(new OrderBy[] { ORDERBY_TEAM });
        setNumberOfResults(10);
    }
}
