/*
 * Supplies Jackson mappers, builds small code/msg maps and writes objects as JSON strings.
 * generate stores code 0 for success and 1 for failure, with a default msg of "success" or
 * "failure".
 */
package com.melvenia.loginsdk.net;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonHelp {

	private static ObjectMapper mapper = null;

	/**
	 * With create true, a fresh, unconfigured mapper is returned each time. Otherwise a shared
	 * mapper that ignores unknown properties is built once, and synchronized keeps that lazy build
	 * from racing.
	 */
	public synchronized static ObjectMapper getMapperInstance(boolean create) {

		if (create) {
			return new ObjectMapper();
		} else {
			if (mapper == null) {

				mapper = new ObjectMapper();

				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
			}
			return mapper;
		}
	}

	/**
	 * 生成失败
	 * 
	 * @return
	 */
	public static HashMap<String, Object> generateFailure() {
		return generateFailure("failure");
	}

	public static HashMap<String, Object> generateFailure(String msg) {
		return generate(1, msg);
	}

	/**
	 * 生成成功
	 * 
	 * @return
	 */
	public static HashMap<String, Object> generateSuccess() {
		return generateSuccess("success");
	}

	public static HashMap<String, Object> generateSuccess(String msg) {
		return generate(0, msg);
	}

	public static HashMap<String, Object> generate(int code, String msg) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("code", code);
		hashMap.put("msg", msg);
		return hashMap;
	}

	/**
	 * Uses the shared mapper. On an IOException the trace is printed and an empty string is
	 * returned instead of throwing.
	 */
	public static String toJSON(Object obj) {
		ObjectMapper mapper = getMapperInstance(false);
		StringWriter stringWriter = new StringWriter();
		String json = "";
		try {
			JsonGenerator gen = mapper.getJsonFactory().createJsonGenerator(
					stringWriter);
			gen.writeObject(obj);
			gen.flush();
			gen.close();
			json = stringWriter.toString();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}
}
