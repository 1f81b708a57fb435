# writes simple vertical layouts: lay.py name "comment" item... ; item = Type:id[:text]
import sys
name, comment, items = sys.argv[1], sys.argv[2], sys.argv[3:]
out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- %s -->' % comment,
       '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
       '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
       '    android:orientation="vertical"', '    android:padding="12dp">']
for it in items:
    parts = it.split(':', 2)
    t, i = parts[0], parts[1]
    text = parts[2] if len(parts) > 2 else ''
    h = 'match_parent' if t.endswith('RecyclerView') else 'wrap_content'
    out.append('')
    out.append('    <%s' % t)
    if i: out.append('        android:id="@+id/%s"' % i)
    out.append('        android:layout_width="match_parent"')
    out.append('        android:layout_height="%s"' % h)
    if t in ('TextView', 'EditText', 'Button', 'CheckBox', 'Switch') or t.endswith('CRoundedButton'):
        out.append('        android:padding="10dp"')
        if text: out.append('        android:%s="%s"' % ('hint' if t == 'EditText' else 'text', text))
        out.append('        android:textSize="15sp" />')
    elif t == 'LinearLayout':
        out[-1:] = out[-1:]
        out.append('        android:orientation="horizontal"')
        out.append('        android:padding="12dp">')
        out.append('        <TextView')
        out.append('            android:layout_width="wrap_content"')
        out.append('            android:layout_height="wrap_content"')
        out.append('            android:text="%s"' % text)
        out.append('            android:textColor="#333333"')
        out.append('            android:textSize="15sp" />')
        out.append('    </LinearLayout>')
    else:
        out.append('        />')
out.append('</LinearLayout>')
open('src/main/res/layout/%s.xml' % name, 'w').write('\n'.join(out) + '\n')
