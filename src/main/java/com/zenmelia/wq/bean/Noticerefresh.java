/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.zenmelia.wq.bean;

import java.io.Serializable;

public class Noticerefresh implements Serializable {
}
