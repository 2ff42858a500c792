/* Stand-in for the IPU library (ailk-common): a small working replacement of the maker's class, called members only. */
package com.ailk.common.data;

import java.util.Map;

public interface IData extends Map<String, Object> {
}
