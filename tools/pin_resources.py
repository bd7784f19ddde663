#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource defined in src/main/res and in the
pull-to-refresh apklib's res is pinned to the id that the committed R.java gives it, and each id
that layouts create with @+id is declared, so that aapt packages the ids R.java holds.
Run after adding or removing a resource: python3 tools/pin_resources.py"""
import os, re, sys
import xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
r_java = open(os.path.join(root, 'src/main/java/com/syrirex/miaoxiaokong/R.java'), encoding='utf-8').read()
ids = {}
for block in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', r_java, re.S):
    for name, value in re.findall(r'public static final int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        ids[(block.group(1), name)] = value

res_dirs = [os.path.join(root, 'src/main/res'), os.path.join(os.environ.get('BUILD_DIR', os.path.join(root, 'target')), 'pulltorefresh/res')]
out = os.path.join(root, 'src/main/res/values/public.xml')
defined, new_ids = set(), set()
values_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
               'string-array': 'array', 'integer-array': 'array', 'integer': 'integer', 'bool': 'bool',
               'attr': 'attr', 'drawable': 'drawable'}
for res in res_dirs:
    for folder in sorted(os.listdir(res)):
        kind = folder.split('-')[0]
        for f in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, f)
            if kind != 'values':
                defined.add((kind, f.split('.')[0]))
                if f.endswith('.xml'):
                    new_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
                continue
            if path == out:
                continue
            for el in ET.parse(path).getroot().iter():
                if el.tag == 'item' and el.get('type'):
                    defined.add((el.get('type'), el.get('name')))
                elif el.tag in values_tags and el.get('name'):
                    defined.add((values_tags[el.tag], el.get('name')))
                elif el.tag in ('flag', 'enum'):
                    defined.add(('id', el.get('name')))
defined |= {('id', n) for n in new_ids}
lines = ['<?xml version="1.0" encoding="utf-8"?>',
         '<!-- Written by tools/pin_resources.py: the ids of the committed R.java. -->', '<resources>']
lines += ['    <item type="id" name="%s"/>' % n for n in sorted(new_ids)]
missing = []
for kind, name in sorted(defined):
    key = (kind if kind != 'array' else 'array', name.replace('.', '_'))
    if key not in ids:
        missing.append('%s/%s' % key)
        continue
    lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, ids[key]))
lines.append('</resources>')
open(out, 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
if missing:
    sys.exit('not in R.java: ' + ', '.join(missing))
