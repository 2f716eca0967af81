// Stand-in for the realtime database's query: something whose data can be read.
package dbdata;

public interface QueryTarget {
}
