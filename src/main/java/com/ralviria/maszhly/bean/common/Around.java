package com.ralviria.maszhly.bean.common;

/**
 * @description：周边Around, only used as InfoAdapter's list type
 * @ClassName: Around
 * 
 */
public class Around {
}
