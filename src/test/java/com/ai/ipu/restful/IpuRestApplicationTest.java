/*
 * Starts the application once on a free port before all tests, then drives it over HTTP with a
 * shared RestTemplate and calls a few static helpers directly. start() registers a server-start
 * processer before starting, so its flag can be checked afterwards, and builds base from the port
 * recorded once the server is up; post, send and cross all build their URLs from base. send turns
 * alternating name/value arguments into a form and adds a Cookie header only when one is given;
 * post keeps just the body, and cross wraps a URL and data as JSON for /tool/cross.
 */
package com.ai.ipu.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.ipu.basic.util.IpuBaseException;
import com.ai.ipu.data.JMap;
import com.ai.ipu.restful.aspect.TransactionAspect;
import com.ai.ipu.restful.boot.IpuRestApplication;
import com.ai.ipu.restful.boot.IpuRestConfiguration;
import com.ai.ipu.restful.control.GlobalExceptionHandler;
import com.ai.ipu.restful.demo.control.DemoController;
import com.ai.ipu.restful.process.ProcesserManager;
import com.ai.ipu.restful.spring.SpringBootUtil;
import com.ai.ipu.restful.util.MultipartFileUtils;
import com.ai.ipu.restful.web.ServletManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.aspectj.lang.annotation.Pointcut;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.aop.aspectj.AspectJExpressionPointcut;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/** 以应用的方式启动服务，逐个检查其功能 */
public class IpuRestApplicationTest {

	/**
	 * Shared by every test; by default RestTemplate throws on 4xx and 5xx replies, so each request
	 * that returns here got a 2xx status.
	 */
	static final RestTemplate rest = new RestTemplate();
	static String base;
	/**
	 * Written only by the processer lambda registered in start(), and read by
	 * startRunsProcesserAndRecordsPort.
	 */
	static boolean processerRan;

	@BeforeClass
	public static void start() {
		// Registered before start so the processer is known when the server-start processers run.
		ProcesserManager.registerServerStartProcesser(() -> processerRan = true);
		// Port 0 lets the server choose a free port; the bound port is read back on the next line.
		IpuRestApplication.start(new String[] { "--server.port=0" });
		base = "http://localhost:" + SpringBootUtil.getServerPort();
	}

	/**
	 * Fields alternate name, value: ("action","DemoEcho") posts action=DemoEcho; an odd count
	 * throws ArrayIndexOutOfBoundsException at fields[i + 1].
	 */
	static String post(String path, String cookie, String... fields) {
		return send(path, cookie, fields).getBody();
	}

	static ResponseEntity<String> send(String path, String cookie, String... fields) {
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		for (int i = 0; i < fields.length; i += 2) {
			form.add(fields[i], fields[i + 1]);
		}
		HttpHeaders headers = new HttpHeaders();
		// A null cookie sends no Cookie header, so the request carries no session.
		if (cookie != null) {
			headers.add(HttpHeaders.COOKIE, cookie);
		}
		return rest.postForEntity(base + path, new HttpEntity<>(form, headers), String.class);
	}

	/**
	 * Posts {"URL":url,"DATA":data} as JSON and parses the reply, which is JSON even when the call
	 * fails.
	 */
	static JSONObject cross(String url, String data) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		JSONObject params = new JSONObject();
		params.put("URL", url);
		params.put("DATA", data);
		return JSON.parseObject(rest.postForObject(base + "/tool/cross", new HttpEntity<>(params.toString(), headers), String.class));
	}

	@Test
	public void startNeedsServerPort() {
		try {
			// The server from start() is already running, so this call must fail on the missing
			// argument check; fail() raises an AssertionError, which the IpuBaseException catch
			// does not swallow.
			IpuRestApplication.start(new String[] { "--debug" });
			fail();
		} catch (IpuBaseException e) {
			assertEquals("需要指定[--server.port]参数", e.getMessage());
		}
	}

	@Test
	public void startRunsProcesserAndRecordsPort() {
		assertTrue(processerRan);
		// The recorded port must be the one actually bound, not the requested "0".
		assertNotEquals("0", SpringBootUtil.getServerPort());
	}

	@Test
	public void rootLeadsToRequestSimulator() {
		assertTrue(rest.getForObject(base + "/", String.class).contains("/tool/cross"));
	}

	@Test
	public void crossOriginProxy() {
		// DATA holds a form-like JSON whose data field is itself an escaped JSON string; the reply
		// holds a=b from it plus ECHO "1", which DemoData.echo adds.
		JSONObject result = cross(base + "/mobiledata", "{\"action\":\"DemoEcho\",\"data\":\"{\\\"a\\\":\\\"b\\\"}\"}");
		assertEquals("b", result.get("a"));
		assertEquals("1", result.get("ECHO"));
		// The page text comes back under IPU_RESULT_CAUSE, not as top-level fields.
		assertTrue(cross(base + "/mobile", null).getString("IPU_RESULT_CAUSE").contains("DemoIndex"));
		// An empty URL is answered with an error JSON (code -1), not an HTTP error.
		result = cross("", null);
		assertEquals("-1", result.get("IPU_RESULT_CODE"));
		assertEquals("URL参数不能为空", result.get("IPU_RESULT_INFO"));
	}

	@Test
	public void mobilePageMergesDataAndCookies() {
		// CITY holds JavaScript escape() text that the page must decode to 北京; a is sent both as
		// cookie and in data, and the page shows "page", so data wins over a cookie of the same
		// name.
		String page = post("/mobile", "CITY=%u5317%u4EAC; a=cookie", "data", "{\"a\":\"page\"}");
		assertTrue(page, page.contains("DemoIndex"));
		assertTrue(page, page.contains("\"CITY\":\"北京\""));
		assertTrue(page, page.contains("\"a\":\"page\""));
	}

	@Test
	public void mobileData() throws Exception {
		assertEquals("b", JSON.parseObject(post("/mobiledata", null, "action", "DemoEcho", "data", "{\"a\":\"b\"}")).get("a"));

		// Same algorithm, mode and padding as SecurityHandle.requestDecrypt, so the server can
		// decrypt it; the key is 8 ASCII bytes, the size DESKeySpec reads.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("12345678".getBytes())));
		// UTF-8 on both sides keeps 密 intact through encryption and Base64.
		String secret = Base64.getEncoder().encodeToString(cipher.doFinal("{\"a\":\"密\"}".getBytes("UTF-8")));
		assertEquals("密", JSON.parseObject(post("/mobiledata", null, "action", "DemoSecret", "data", secret, "key", "12345678")).get("a"));

		// An action with no configured data service is answered with code -1 instead of an HTTP
		// error.
		assertEquals("-1", JSON.parseObject(post("/mobiledata", null, "action", "NoSuchAction")).get("IPU_RESULT_CODE"));
	}

	@Test
	public void licenceRefusesMadeUpFile() throws Exception {
		// An empty temporary file stands as a licence that cannot verify.
		File lic = File.createTempFile("made-up", ".lic");
		lic.deleteOnExit();
		try {
			// Any Exception counts as a refusal; fail() throws an AssertionError, which is not an
			// Exception and so still fails the test.
			IpuRestConfiguration.licenseVertify(lic.getPath(), "app.jar");
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void jmapArgumentAndResult() {
		// Paging values are sent as numbers and come back as Integer 2 and 10, which the int
		// assertions below compare with.
		JSONObject result = JSON.parseObject(post("/demo/jmap", null, "data", "{\"a\":\"b\",\"_PAGE_NO\":2,\"_PAGE_SIZE\":10}"));
		assertEquals("b", result.get("a"));
		assertEquals("1", result.get("IPU_RESULT_CODE"));
		assertEquals("OK", result.get("IPU_RESULT_INFO"));
		assertEquals(2, result.get("_PAGE_NO"));
		assertEquals(10, result.get("_PAGE_SIZE"));
		// 下一个请求不带分页参数，无论落在哪个线程上
		for (int i = 0; i < 20; i++) {
			// Checks the raw body, so any leftover paging key fails the test.
			assertFalse(post("/demo/jmap", null, "data", "{\"a\":\"b\"}").contains("_PAGE_NO"));
		}
	}

	@Test
	public void idataArgumentAndResult() {
		JSONObject result = JSON.parseObject(post("/demo/idata", null, "data", "{\"a\":\"b\"}"));
		assertEquals("b", result.get("a"));
		assertEquals("1", result.get("IPU_RESULT_CODE"));
		assertEquals("OK", result.get("IPU_RESULT_INFO"));
	}

	@Test
	public void exceptionsAnswered() {
		// An IpuBaseException keeps its own code (E01) and message in the reply.
		JSONObject result = JSON.parseObject(post("/demo/error", null, "data", "{\"code\":\"E01\"}"));
		assertEquals("E01", result.get("IPU_RESULT_CODE"));
		assertEquals("业务异常", result.get("IPU_RESULT_INFO"));
		// Without data the handler throws IllegalStateException, answered with -1 and the fixed
		// text 系统异常 instead of its own message.
		result = JSON.parseObject(post("/demo/error", null));
		assertEquals("-1", result.get("IPU_RESULT_CODE"));
		assertEquals("系统异常", result.get("IPU_RESULT_INFO"));
	}

	@Test
	public void transactionWrapsRequestMappingsOnly() throws Exception {
		AspectJExpressionPointcut pointcut = new AspectJExpressionPointcut();
		// Reads the expression from the @Pointcut on controlTransaction itself, so the test
		// follows any change to it.
		pointcut.setExpression(TransactionAspect.class.getDeclaredMethod("controlTransaction").getAnnotation(Pointcut.class).value());
		assertTrue(pointcut.matches(DemoController.class.getMethod("jmap", JMap.class), DemoController.class));
		// The exception handler must stay outside the transaction pointcut while controller
		// methods stay inside it.
		assertFalse(pointcut.matches(GlobalExceptionHandler.class.getMethod("handleGlobalException", Exception.class), GlobalExceptionHandler.class));
	}

	@Test
	public void contextDataKeptPerSession() {
		ResponseEntity<String> login = send("/demo/login", null, "data", "{\"name\":\"张三\"}");
		// Keeps only the name=value part of Set-Cookie, dropping attributes such as Path, so it
		// can be sent back as a Cookie header.
		String session = login.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
		assertEquals("张三", JSON.parseObject(post("/demo/whoami", session)).get("name"));
		for (int i = 0; i < 20; i++) {
			// Without the cookie no name is returned, across 20 requests and whatever thread
			// serves them.
			assertNull(JSON.parseObject(post("/demo/whoami", null)).get("name"));
		}
	}

	/** 提供给应用的公共方法 */
	@Test
	public void fileInfoAndSessionData() {
		// 3 bytes of content give file_size 3L, a Long.
		JSONObject info = (JSONObject) MultipartFileUtils.takeFileInfo(new MockMultipartFile("file", "a.txt", "text/plain", new byte[3]));
		assertEquals("a.txt", info.get("orig_file_name"));
		assertEquals("file", info.get("file_name"));
		assertEquals("text/plain", info.get("content_type"));
		assertEquals(3L, info.get("file_size"));

		MockHttpSession session = new MockHttpSession();
		session.setAttribute("IPU_CONTEXT", "{}");
		// The session attribute appears under the same key in the returned map.
		assertEquals("{}", ServletManager.transSession(session).get("IPU_CONTEXT"));
	}
}
