/*
 * Sample /example endpoints that echo or greet request maps and keep a caller name in the request
 * context. login builds a new IpuContextData holding the name, marks it dirty and installs it
 * through ServletManager. whoami reads that context back through ServletManager and returns the
 * name.
 */
package com.ai.ipu.example.control;

import com.ai.ipu.data.JMap;
import com.ai.ipu.restful.frame.context.IpuContextData;
import com.ai.ipu.restful.web.ServletManager;
import com.ailk.common.data.IData;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/example")
public class ExampleController {

	/** 参数与返回值为JMap */
	@ResponseBody
	@RequestMapping("/hello")
	public JMap hello(JMap params) {
		// A missing name still concatenates, giving "你好, null".
		params.put("greeting", "你好, " + params.get("name"));
		return params;
	}

	/** 参数与返回值为IData */
	@ResponseBody
	@RequestMapping("/echo")
	public IData echo(IData params) {
		return params;
	}

	/** 把调用者的名字存入上下文 */
	@ResponseBody
	@RequestMapping("/login")
	public JMap login(JMap params) {
		// Each login replaces any earlier context with a new one holding only the name.
		IpuContextData contextData = new IpuContextData();
		contextData.put("name", params.get("name"));
		// A new context starts with dirty false, so the change is flagged explicitly.
		contextData.setDirty(true);
		ServletManager.initContextData(contextData);
		return params;
	}

	/** 从上下文读取调用者的名字 */
	@ResponseBody
	@RequestMapping("/whoami")
	public JMap whoami(JMap params) {
		IpuContextData contextData = ServletManager.getContextData();
		// With no context installed, the reply carries a null name instead of throwing.
		params.put("name", contextData == null ? null : contextData.get("name"));
		return params;
	}
}
