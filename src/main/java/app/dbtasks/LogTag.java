/*
 * Builds log tags by putting "VLX_" in front of a class or base name and shortening long names.
 */
package app.dbtasks;

public class LogTag {
    private static final int MAX_BASE_TAG_LENGTH = 23 - 4;

    public static String makeTag(String baseTag) {
        StringBuilder sb = new StringBuilder();
        // Names over 19 characters keep their first 18, which gives a 22-character tag; a name of
        // exactly 19 gives 23.
        if (baseTag.length() > MAX_BASE_TAG_LENGTH) {
            sb.append("VLX_");
            sb.append(baseTag.substring(0, MAX_BASE_TAG_LENGTH-1));
        } else {
            sb.append("VLX_");
            sb.append(baseTag);
        }
        return sb.toString();
    }

    public static String makeTag(Class clazz) {
        return makeTag(clazz.getSimpleName());
    }

}
