/* Stand-in for the IPU mobile server (ipu-server): a plain stand-in that lets the project's code run, called members only. */
package com.ai.ipu.server.frame.session.impl;

public class DefaultSessionManager extends AbstractSessionManager {
}
