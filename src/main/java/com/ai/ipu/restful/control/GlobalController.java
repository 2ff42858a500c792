package com.ai.ipu.restful.control;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class GlobalController {
    @RequestMapping("/index")
    public ModelAndView index() {
        ModelAndView mv = new ModelAndView("/tool/rs");
        return mv;
    }

    @RequestMapping("/")
    public ModelAndView ipu() {
        ModelAndView mv = new ModelAndView("/tool/rs");
        return mv;
    }
}
