/*
 * Reflective serialiser behind the entity classes' toJSON. Each declared instance field becomes a
 * key named after the field, holding the field's value.
 */
package cn.peltevan.yesdk.controllers.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * JSON工具
 */
public class JSON {

    /**
     * 按字段名把实体对象转换成JSONObject，JSONObject 字段保持为对象
     *
     * @param bean 实体对象
     * @return
     */
    public static JSONObject BeanToJson(Object bean) {
        JSONObject jsonObject = new JSONObject();
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static and synthetic fields are skipped. Inherited fields never appear, because
            // getDeclaredFields lists only this class's own fields.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                // Lets private fields be read. A value that put rejects is left out, and the other
                // fields are still written.
                field.setAccessible(true);
                jsonObject.put(field.getName(), field.get(bean));
            } catch (Exception e) {
                // 无法表示的值（如 NaN）不输出
            }
        }
        return jsonObject;
    }
}
