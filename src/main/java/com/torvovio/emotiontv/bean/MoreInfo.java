/*
 * Response payload of getBaseSet, holding the selectable catalog options.
 */
package com.torvovio.emotiontv.bean;

import java.util.List;

public class MoreInfo {

    public List<SelectInfo> catalog_choose;

}
