/*
 * Handles the root, access-denied and first pages. The root redirects to /sys/. The denied page
 * gives AJAX callers a JSON error and other callers the denied view. The first page takes its
 * layout and page fragments from SYS parameters read through ParamService.
 */
package com.solmetro.sys.controller;

import com.solmetro.comm.enu.BizType;
import com.solmetro.sys.bean.SysParamPo;
import com.solmetro.sys.service.ParamService;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value="/")
public class FirstController {

    @Autowired
    private ParamService paramService;

	@RequestMapping(value = "/", method = { RequestMethod.GET, RequestMethod.POST })
	public String login() throws Exception {

		return "redirect:/sys/";
	}

    @RequestMapping(value = "sys/denied", method = { RequestMethod.GET, RequestMethod.POST })
    public String logonDenied(HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // A request counts as AJAX when its X-Requested-With header equals XMLHttpRequest,
        // ignoring case. Such callers get JSON with retcode E0017 written straight to the
        // response, and the null return tells Spring the response is already handled.
        if ("XMLHttpRequest".equalsIgnoreCase(request.getHeader("x-requested-with"))) {
            response.setHeader("Content-Type", "application/json;charset=UTF-8");
            PrintWriter out = response.getWriter();

            out.print("{\"retcode\":\"E0017\",\"msg\":\"没有此操作权限，请联系管理员!\"}");
            out.flush();
            out.close();
            return null;
        }
        return "denied";
    }

    @RequestMapping(value = "sys/first", method = { RequestMethod.GET, RequestMethod.POST })
    public ModelAndView firstPage(
            ) throws Exception {
        ModelAndView ret = new ModelAndView();
        SysParamPo param = paramService.getParam(BizType.SYS, "HOMEPAGE_LAYOUT");
        if (null != param) {
            // The HOMEPAGE_LAYOUT value becomes the view name; when that parameter is missing, no
            // view name or model data is set.
            ret.setViewName(param.getParaValue());
            List<SysParamPo> pages = paramService
                    .getParams(BizType.SYS, "HOMEPAGE_");
            for (SysParamPo p : pages) {
                String key = p.getParaId();
                // Relies on each returned id beginning with HOMEPAGE_; the rest of the id names
                // the model attribute, so HOMEPAGE_1 becomes page_1 holding that parameter's
                // value.
                String idx = key.substring("HOMEPAGE_".length());
                ret.addObject("page_" + idx, p.getParaValue());
            }
        }
        return ret;
    }
}
