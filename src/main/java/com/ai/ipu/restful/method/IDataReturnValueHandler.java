/*
 * Writes IData values returned from @ResponseBody handlers straight to the response body. Before
 * writing, it fills in default IPU_RESULT_CODE and IPU_RESULT_INFO entries. It reuses the
 * message-converter machinery of RequestResponseBodyMethodProcessor, with supportsReturnType
 * limiting it to IData return types.
 */
package com.ai.ipu.restful.method;

import com.ailk.common.data.IData;

import java.io.IOException;
import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.stereotype.Component;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.mvc.method.annotation.RequestResponseBodyMethodProcessor;

@Component
public class IDataReturnValueHandler extends RequestResponseBodyMethodProcessor {

	/**
	 * The converters are handed to the superclass, which picks one of them inside
	 * writeWithMessageConverters.
	 */
	protected IDataReturnValueHandler(List<HttpMessageConverter<?>> converters) {
		super(converters);
	}

	@Override
	public boolean supportsReturnType(MethodParameter returnType) {
		// AnnotatedElementUtils also finds @ResponseBody as a meta-annotation on the class, for
		// example through @RestController. The declared return type must be assignable to IData.
		return (AnnotatedElementUtils.hasAnnotation(returnType.getContainingClass(), ResponseBody.class) || returnType.hasMethodAnnotation(ResponseBody.class))
				&& IData.class.isAssignableFrom(returnType.getParameterType());
	}

	@Override
	public void handleReturnValue(Object returnValue, MethodParameter returnType, ModelAndViewContainer mavContainer, NativeWebRequest webRequest)
			throws IOException, HttpMediaTypeNotAcceptableException, HttpMessageNotWritableException {
		// The request is marked handled before the null check, so no view is rendered even when
		// the handler returned null and nothing is written.
		mavContainer.setRequestHandled(true);
		if (returnValue != null) {
			IData result = (IData) returnValue;
			// Defaults fill only entries that are missing or null, so a code the handler set
			// itself is kept.
			if (result.get("IPU_RESULT_CODE") == null) {
				result.put("IPU_RESULT_CODE", "1");
			}
			if (result.get("IPU_RESULT_INFO") == null) {
				result.put("IPU_RESULT_INFO", result.isEmpty() ? "NULL" : "OK");
			}
			// The string form of the map is written rather than the object, so a converter is
			// chosen for a String value. The defaults added above are included because the same
			// instance is converted.
			writeWithMessageConverters(returnValue.toString(), returnType, webRequest);
		}
	}
}
