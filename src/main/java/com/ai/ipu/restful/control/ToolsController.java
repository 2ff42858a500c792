/*
 * Provides developer tool endpoints: /tool/rs redirects the browser to the static request
 * simulator page, and /tool/cross posts a JSON request to another URL from the server side and
 * returns the parsed reply.
 */
package com.ai.ipu.restful.control;

import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.common.http.UnirestUtil;
import com.ai.ipu.data.impl.JsonMap;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/tool")
public class ToolsController {

    static String requestSimulatorIndex = "/webapp/rs/index.html";

    @RequestMapping("/rs")
    public ModelAndView requestSimulator() {
        return new ModelAndView("redirect:/rs/index.html");
    }

    @ResponseBody
    @RequestMapping("/cross")
    public Map<String, Object> requestCrossOrigin(@RequestBody Map<String, Object> params) {
        String url = (String) params.get("URL");
        if (StringUtil.isEmpty(url)) {
            IpuUtility.error("URL参数不能为空");
        }
        String data = (String) params.get("DATA");

        String strResult = null;
        Map<String, Object> result = null;
        try {
            strResult = UnirestUtil.requestByPost(url, data == null ? null : new JsonMap(data));
            // A reply that is not a JSON object, such as an array or plain text, fails either the
            // parse or the Map cast and falls into the catch below.
            result = (Map<String, Object>) JSON.parse(strResult);
        } catch (Exception e) {
            result = new HashMap<String, Object>();
            // A non-null strResult means the POST succeeded but parsing failed, so the raw reply
            // is returned under IPU_RESULT_CAUSE; otherwise the request itself failed and its
            // message is used.
            if (strResult != null) {
                result.put("IPU_RESULT_CAUSE", strResult);
            } else {
                e.printStackTrace();
                result.put("IPU_RESULT_CAUSE", e.getMessage());
            }
        }
        return result;
    }

}
