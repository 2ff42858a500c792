/*
 * Maps both the /index path and the root path to the same view name, /tool/rs, so either address
 * opens the same page.
 */
package com.ai.ipu.restful.control;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class GlobalController {
    @RequestMapping("/index")
    public ModelAndView index() {
        return new ModelAndView("/tool/rs");
    }

    @RequestMapping("/")
    public ModelAndView ipu() {
        return new ModelAndView("/tool/rs");
    }
}
