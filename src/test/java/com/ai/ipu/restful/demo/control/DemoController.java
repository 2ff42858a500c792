/*
 * A Spring MVC controller under /demo whose handlers take JMap or IData bound from the request and
 * return them as JSON bodies. The tests use it to check argument binding, result wrapping,
 * exception answers and per-session context. login puts a name into a new IpuContextData and hands
 * it to ServletManager, and whoami reads it back, so whoami only finds a name on a request sent
 * with the session cookie from login.
 */
package com.ai.ipu.restful.demo.control;

import com.ai.ipu.basic.util.IpuBaseException;
import com.ai.ipu.data.JMap;
import com.ai.ipu.data.impl.JsonMap;
import com.ai.ipu.restful.frame.context.IpuContextData;
import com.ai.ipu.restful.web.ServletManager;
import com.ailk.common.data.IData;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/** 测试用控制类，按应用的方式调用框架 */
@Controller
@RequestMapping("/demo")
public class DemoController {

	@ResponseBody
	@RequestMapping("/jmap")
	public JMap jmap(JMap params) {
		JMap result = new JsonMap();
		result.put("a", params.get("a"));
		return result;
	}

	@ResponseBody
	@RequestMapping("/idata")
	public IData idata(IData params) {
		// Returns the bound map itself; the IPU_RESULT_CODE and IPU_RESULT_INFO the test sees are
		// added outside this method.
		return params;
	}

	@ResponseBody
	@RequestMapping("/error")
	public JMap error(JMap params) {
		// With {"code":"E01"} it throws a business exception coded E01; any other input reaches
		// the IllegalStateException.
		if (params.containsKey("code")) {
			throw new IpuBaseException((String) params.get("code"), "业务异常");
		}
		throw new IllegalStateException("意外异常");
	}

	@ResponseBody
	@RequestMapping("/login")
	public JMap login(JMap params) {
		IpuContextData contextData = new IpuContextData();
		contextData.put("name", params.get("name"));
		contextData.setDirty(true);
		ServletManager.initContextData(contextData);
		return params;
	}

	@ResponseBody
	@RequestMapping("/whoami")
	public JMap whoami(JMap params) {
		IpuContextData contextData = ServletManager.getContextData();
		// No context, as on a request without the session cookie, gives name null instead of an
		// exception.
		params.put("name", contextData == null ? null : contextData.get("name"));
		return params;
	}
}
