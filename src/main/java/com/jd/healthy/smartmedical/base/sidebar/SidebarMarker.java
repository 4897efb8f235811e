/*
 * Declares an empty marker interface with no methods for the sidebar package.
 */
package com.jd.healthy.smartmedical.base.sidebar;

public interface SidebarMarker {

}
