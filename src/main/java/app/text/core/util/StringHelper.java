package app.text.core.util;

public class StringHelper {
    // 依次拼接到 builder 后返回全文
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
