package com.belvodex.hmp_tools.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * 集合工具.
 */
public class CollenctionUtil {

	/**
	 * The entry as a number: a Number, or text holding one. 0 when the entry is missing.
	 */
	public static double getDouble(Map<String, Object> map, String key) {
		Object value = map.get(key);
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return Double.parseDouble(value.toString());
	}

	public static Object getObject(Map<String, Object> map, String key) {
		return map.get(key);
	}

	/**
	 * A deep copy made by serializing the list, so every element must be Serializable.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> listDeepCopy(List<T> src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(src);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return (List<T>) in.readObject();
		} finally {
			in.close();
		}
	}
}
