// Stand-in for the application server's class atg.servlet.LocaleToCharsetMapper.
package atg.servlet;

/**
 * Maps a locale to the character set of responses in that locale. The
 * project's code only passes it along.
 */
public class LocaleToCharsetMapper {
}
