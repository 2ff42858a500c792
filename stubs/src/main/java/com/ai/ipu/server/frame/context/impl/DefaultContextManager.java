/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.frame.context.impl;

public class DefaultContextManager extends AbstractContextManager {
}
