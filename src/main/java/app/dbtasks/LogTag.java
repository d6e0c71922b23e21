package app.dbtasks;

/**
 * Android tags are limited to 23 characters; 4 are reserved for the "VLX_" prefix.
 */
public class LogTag {
    private static final int TAG_PREFIX_LENGTH = 23 - 4;

    public static String makeTag(String baseTag) {
        StringBuilder sb = new StringBuilder();
        if (baseTag.length() > TAG_PREFIX_LENGTH) {
            sb.append("VLX_");
            sb.append(baseTag.substring(0, TAG_PREFIX_LENGTH-1));
        } else {
            sb.append("VLX_");
            sb.append(baseTag);
        }
        return sb.toString();
    }

    /**
     * Uses the class's simple name as the base tag.
     */
    public static String makeTag(Class clazz) {
        return makeTag(clazz.getSimpleName());
    }

}
