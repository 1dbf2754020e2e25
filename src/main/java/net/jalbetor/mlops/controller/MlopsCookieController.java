/*
 * Handles two GET endpoints. The first re-sends the session cookie with a dot-prefixed domain and
 * then redirects to a local path supplied by the caller. The second copies a flash attribute into
 * the model and renders a view. The endpoints share no state.
 */
package net.jalbetor.mlops.controller;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;
import org.springframework.web.servlet.view.RedirectView;

@Controller
public class MlopsCookieController {

	@GetMapping("/mlops/auth")
	public RedirectView redirectUrlWithAuthCookie(HttpServletRequest request,
			@CookieValue(value = "authservice_session", required = false) Cookie authCookie, HttpServletResponse response,
			RedirectAttributes attributes) {
		
		// Prefix the cookie domain with a dot so the session cookie also covers subdomains
		if (authCookie != null && authCookie.getDomain() != null && !authCookie.getDomain().isEmpty()) {
			// Only a domain without the dot is rewritten, for example "example.org" becomes
			// ".example.org". A domain that already has the dot is left alone and no cookie is
			// re-sent.
			if (authCookie.getDomain().charAt(0) != '.') {
				authCookie.setDomain("." + authCookie.getDomain());
				response.addCookie(authCookie);
			}
		}
		String redirectUrl = request.getParameter("redirectUrl");
		// The pattern must match the whole value: one leading slash not followed by another slash
		// or a backslash. So "/home" passes, while "//host" and "/\host" fail.
		if(redirectUrl != null && redirectUrl.matches("/(?![/\\\\]).*")) {
			return new RedirectView(redirectUrl);
		}
		
		// A missing or rejected redirectUrl gives null instead of a redirect view.
		return null;
	}

	@GetMapping("/mlops/auth1")
	public ModelAndView redirection(ModelMap model, @ModelAttribute("flashAttribute") Object flashAttribute) {
		// The flash value reaches the view under a different name, "redirectionAttribute".
		model.addAttribute("redirectionAttribute", flashAttribute);
		return new ModelAndView("redirection", model);
	}

}
