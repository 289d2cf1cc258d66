/*
 * Eagerly created, process-wide singleton that decides which user profile fields may be shown.
 * setAllowShowFeilds loads the allowed names and isAllowShowFeild answers lookups. If the chat
 * manager's settings report getUserLoadedInCustomer, every field is allowed instead.
 */
package com.galnovex.sns.im.entity;

import com.galnovex.sns.im.core.YYIMChatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFilter {

    private static UserFilter instance = new UserFilter();

    private Map<String, Boolean> enableFeild;

    private UserFilter() {
        enableFeild = new HashMap<>();
    }

    public static UserFilter getInstance() {
        return instance;
    }

    /**
     * Outside customer mode, a name never passed to setAllowShowFeilds returns false, because the
     * map holds only true entries.
     */
    public boolean isAllowShowFeild(String feild) {
        if (YYIMChatManager.getInstance().getYmSettings().getUserLoadedInCustomer()) {
            // 在用户定制化下，必须显示全部字段。
            return true;
        }else {

            if (enableFeild.get(feild) == null)
                return false;

            return enableFeild.get(feild);
        }
    }

    /**
     * Replaces the whole allowed set, and duplicate names collapse into one key. A null list
     * throws NullPointerException after the old entries have already been cleared.
     */
    public void setAllowShowFeilds(List<String> allowShowFields) {
        enableFeild.clear();
        for (String item : allowShowFields) {
            enableFeild.put(item, true);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserFilter)) return false;

        UserFilter that = (UserFilter) o;

        return !(enableFeild != null ? !enableFeild.equals(that.enableFeild) : that.enableFeild != null);

    }

    @Override
    public int hashCode() {
        return enableFeild != null ? enableFeild.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UserFilter{" +
                "enableFeild=" + enableFeild +
                '}';
    }
}
