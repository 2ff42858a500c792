/* Stand-in for the IPU library (ipu-basic): a small working replacement of the maker's class, called members only. */
package com.ai.ipu.basic.log;

public interface ILogger {

	void debug(String msg);

	void error(String msg, Throwable t);
}
