package cn.obvolor.ulsd.util.baseadapter;

/**
 * Rows a DataAdapter shows.
 */
public interface DataSet {
	int getCount();

	Object getItem(int position);
}
