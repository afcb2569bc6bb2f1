/*
 * Declares the shared entity part of a team member: team id, name, index and group name, each with
 * a setter. TUProps gives the column codes. TeamUserType pairs each member kind's code with its
 * entity interface and can be rebuilt from a stored code through EnumToValueSupport.
 */
package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.model.common.EnumToValueSupport;

public interface JFTeamMemberUserEntity extends JFAbstractEntity {

    String getTeamObjectId();
    String getTeamName();
    Integer getTeamIdx();
    String getGroupName();

    void setTeamObjectId(String id);
    void setTeamName(String name);
    void setTeamIdx(Integer idx);
    void setGroupName(String id);

    static public enum TUProps {
        TeamObjectId("MA"),
        TeamName("MB"),
        TeamIdx("MC"),
        LGroupObjectId("MD"),
        LGroupName("ME"),
        UserPointer("MG");

        private String col;
        private TUProps(String c) {
            this.col = c;
        }

        @Override
        public String toString() {
            return col;
        }
    }

    static public enum TeamUserType implements EnumToValueSupport {
        TD("TD", JFTeamMemberDriverEntity.class),
        TP("TP", JFTeamMemberManagerEntity.class);

        private String col;
        private Class claz;
        private TeamUserType(String c, Class clazz) {
            this.col = c;
            this.claz = clazz;
        }

        @Override
        public String toString() {
            return col;
        }

        /**
         * Compares case-insensitively with the code, so "td" gives TD; a null or a code such as
         * "TX" throws IllegalArgumentException.
         */
        static public TeamUserType getEnum(String name) {
            if (name==null) throw new IllegalArgumentException();
            TeamUserType r = null;
            for (TeamUserType item : TeamUserType.values()) {
                if (name.equalsIgnoreCase(item.toString()))
                {
                    r = item;
                    break;
                }
            }
            if (r==null) {
                throw new IllegalArgumentException("The value "+name+" is not a valid enum.");
            }
            return r;
        }

        /**
         * The class comes from the constructor: JFTeamMemberDriverEntity for TD and
         * JFTeamMemberManagerEntity for TP.
         */
        public Class getUserTypeClass() {
            return this.claz;
        }

        /**
         * Delegates to getEnum regardless of the receiver, so TD.toEnum("tp") returns TP.
         */
        @Override
        public Object toEnum(String val) {
            return TeamUserType.getEnum(val);
        }
    }
}
