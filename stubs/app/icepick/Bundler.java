// Stand-in for Icepick's custom-type bundler (icepick.Bundler): the injectors only name it as the
// type of their (empty) bundler maps.
package icepick;

public interface Bundler<T> {
}
